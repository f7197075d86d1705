package com.iss.ua.common.intf.biz;

import com.iss.ua.common.entity.Entity;

import java.util.List;

public interface EntityService<E extends Entity> {
    void init();

    /**
     * 拿取一系列的对象
     */
    List<E> queryList(E para);

    /**
     * 拿取一个
     *
     * @param para 对象
     * @return 实例
     */
    E findEntity(E para);

    /**
     * 保存实例
     *
     * @param entity 保存的实例
     */
    void save(E entity);

    /**
     * 删除一个
     *
     * @param para 实例
     */
    void delete(E para);

    /**
     * 更新一个
     *
     * @param para 实例
     */
    void update(E para);
}
