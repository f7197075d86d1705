/*
 * SQLite persistence contract for one entity type. Implementations convert between entities and
 * cursors and report insert, update and delete success as booleans, working on a database handle
 * that the caller supplies.
 */
package com.iss.ua.common.intf.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iss.ua.common.entity.Entity;

/**
 * @Description 数据库操作相关的顶层接口
 */
public interface EntityDao<E extends Entity> {
    Cursor toCursor(E entity, SQLiteDatabase sqLiteDatabase);

    E fromCursor(Cursor cursor);

    /**
     * 插入
     */
    boolean insert(E entity, SQLiteDatabase sqLiteDatabase);

    boolean update(E entity, SQLiteDatabase sqLiteDatabase);

    boolean delete(E entity, SQLiteDatabase sqLiteDatabase);
}
