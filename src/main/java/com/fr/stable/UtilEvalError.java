package com.fr.stable;

/**
 * 公式计算出错
 */
public class UtilEvalError extends Exception {
    public UtilEvalError(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
