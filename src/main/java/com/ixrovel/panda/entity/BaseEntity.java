/*
 * Serializable base for the entities, whose toString renders the object as a JSON string through
 * fastjson.
 */
package com.ixrovel.panda.entity;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class BaseEntity implements Serializable{

    private static final long serialVersionUID = 6983859683037407183L;
    
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
