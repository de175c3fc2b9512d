package com.fr.base;

import com.fr.general.IOUtils;
import com.fr.script.Calculator;
import com.fr.stable.UtilEvalError;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TemplateUtils {
    private static final Pattern EXPRESSION = Pattern.compile("\\$\\{([^}]*)\\}");

    /**
     * 把每个${expr}换成它的值, 算不出的保持原样
     */
    public static String render(String text, Calculator c) {
        Matcher matcher = EXPRESSION.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String value;
            try {
                value = String.valueOf(c.evalValue(matcher.group(1)));
            } catch (UtilEvalError e) {
                value = matcher.group();
            }
            matcher.appendReplacement(sb, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    public static void dealWithTemplate(String resource, PrintWriter pw, Map map) throws IOException {
        InputStream in = IOUtils.readResource(resource);
        if (in != null) {
            dealWithTemplate(in, "UTF-8", pw, map);
        }
    }

    public static void dealWithTemplate(InputStream in, String encoding, PrintWriter pw, Map map) throws IOException {
        Calculator c = Calculator.createCalculator();
        c.pushNameSpace(ParameterMapNameSpace.create(map));
        try (in) {
            pw.write(render(new String(in.readAllBytes(), encoding), c));
        }
    }
}
