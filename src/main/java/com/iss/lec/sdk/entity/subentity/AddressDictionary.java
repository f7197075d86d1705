/*
 * A name and code pair used as one dictionary entry. The one-argument constructor leaves code
 * null.
 */
package com.iss.lec.sdk.entity.subentity;

import com.iss.lec.sdk.entity.DriverBaseNetEntity;

public class AddressDictionary extends DriverBaseNetEntity {


    public String name;

    public String code;


    public AddressDictionary() {
    }


    public AddressDictionary(String name) {
        this.name = name;

    }
}
