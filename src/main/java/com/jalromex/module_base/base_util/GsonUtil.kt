/*
 * Converts objects to JSON text and back through one shared Gson instance.
 */
package com.jalromex.module_base.base_util

import com.google.gson.Gson

object GsonUtil {

    private val gson = Gson()

    fun GsonString(obj: Any?): String = gson.toJson(obj)

    fun <T> GsonToBean(json: String?, cls: Class<T>): T? = gson.fromJson(json, cls)
}
