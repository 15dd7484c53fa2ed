/*
 * Converts a JSON value into an instance of the given class with a new Gson. A JsonElement is
 * bound directly; any other object is parsed from its toString text.
 */
package com.evvonia.utils;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class ApiUtil
{

	/**
	 * 解析json
	 * 
	 * @param object
	 *            json
	 * @param clazz
	 *            需要转换成的类
	 */
	public static final <T> T parseJsonObject(@NonNull Object object, Class<T> clazz)
	{
		Gson gson = new Gson();
		T t = (object instanceof JsonElement) ? gson.fromJson(((JsonElement) object), clazz) : gson.fromJson(object.toString(), clazz);
		return t;
	}
}
