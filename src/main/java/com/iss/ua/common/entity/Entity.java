/*
 * Empty serializable base class that the entity classes here extend.
 */
package com.iss.ua.common.entity;

import java.io.Serializable;

public class Entity implements Serializable
{

    private static final long serialVersionUID = -2877349832545412521L;

}
