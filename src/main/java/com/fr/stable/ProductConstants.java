package com.fr.stable;

public class ProductConstants {
    public static final String VERSION = "1.0";
}
