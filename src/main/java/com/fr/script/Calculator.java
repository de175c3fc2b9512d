package com.fr.script;

import com.fr.base.ParameterMapNameSpace;
import com.fr.stable.UtilEvalError;

import org.apache.commons.jexl3.JexlArithmetic;
import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlContext;
import org.apache.commons.jexl3.JexlEngine;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 公式计算器, 计算交给JEXL; 名字先从set的值中找, 再从命名空间中找(后压入的先找)
 */
public class Calculator implements JexlContext {
    private static final JexlEngine ENGINE = new JexlBuilder().strict(true).arithmetic(new JexlArithmetic(false)).create();

    private final Map<String, Object> values = new HashMap<>();
    private final Map<Class, Object> attributes = new HashMap<>();
    private final LinkedList<ParameterMapNameSpace> nameSpaces = new LinkedList<>();

    public static Calculator createCalculator() {
        return new Calculator();
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }

    public void setAttribute(Class key, Object value) {
        attributes.put(key, value);
    }

    public void pushNameSpace(ParameterMapNameSpace nameSpace) {
        nameSpaces.addFirst(nameSpace);
    }

    public Object get(String name) {
        if (values.containsKey(name)) {
            return values.get(name);
        }
        for (ParameterMapNameSpace nameSpace : nameSpaces) {
            Object value = nameSpace.getVariable(name);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    public boolean has(String name) {
        return values.containsKey(name) || get(name) != null;
    }

    public Object evalValue(String expression) throws UtilEvalError {
        try {
            String text = expression.startsWith("=") ? expression.substring(1) : expression;
            return ENGINE.createExpression(text).evaluate(this);
        } catch (RuntimeException e) {
            throw new UtilEvalError(e);
        }
    }
}
