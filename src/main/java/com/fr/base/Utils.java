package com.fr.base;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
    public static void copyBinaryTo(InputStream in, OutputStream out) throws IOException {
        in.transferTo(out);
    }
}
