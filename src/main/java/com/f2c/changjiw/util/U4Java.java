package com.f2c.changjiw.util;

import java.util.ArrayList;
import java.util.List;

public class U4Java {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Splits list into consecutive pages of at most n items each. */
    public static <T> List<List<T>> createList(List<T> list, int n) {
        List<List<T>> pages = new ArrayList<List<T>>();
        for (int i = 0; i < list.size(); i += n) {
            pages.add(new ArrayList<T>(list.subList(i, Math.min(i + n, list.size()))));
        }
        return pages;
    }
}
