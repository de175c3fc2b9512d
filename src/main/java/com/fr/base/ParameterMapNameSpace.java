package com.fr.base;

import java.util.Map;

/**
 * 以参数map为命名空间, 名字可带或不带前导的$
 */
public class ParameterMapNameSpace {
    private final Map map;

    private ParameterMapNameSpace(Map map) {
        this.map = map;
    }

    public static ParameterMapNameSpace create(Map map) {
        return new ParameterMapNameSpace(map);
    }

    public Object getVariable(String name) {
        return map.get(name.startsWith("$") ? name.substring(1) : name);
    }
}
