package com.fr.general;

import java.util.Objects;

public class ComparatorUtils {
    public static boolean equals(Object obj1, Object obj2) {
        return Objects.equals(obj1, obj2);
    }
}
