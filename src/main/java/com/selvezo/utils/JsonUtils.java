/*
 * Converts beans to and from JSON with one shared Gson instance, which Gson allows across threads.
 */
package com.selvezo.utils;

import com.google.gson.Gson;

/**
 * Json 与实体互转（Gson）
 */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String beanToJson(Object bean) {
        return GSON.toJson(bean);
    }

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
