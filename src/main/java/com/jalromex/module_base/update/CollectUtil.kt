/*
 * Keeps collected NewsListRes items in one JSON file, which is read and written through
 * CollectFile and GsonUtil. The stored Collect holds a key list, saveKes, and a map from each key
 * to its item list. Every public method re-reads and re-parses the whole file, so no state is held
 * in memory between calls. saveAndCancel toggles an item by id and rewrites the file. isSave and
 * getCollectData query the file, and getCollectTabData turns the stored keys into labelled pairs.
 */
package com.jalromex.module_base.update

import android.text.TextUtils

import com.jalromex.module_base.base_api.res_data.Collect
import com.jalromex.module_base.base_api.res_data.NewsListRes
import com.jalromex.module_base.base_util.GsonUtil
import com.jalromex.module_base.database.CollectFile
import com.jalromex.module_base.database.FileName

/**
 * The constructor is private, so the lazily built, lock-guarded instance is the only way in.
 */
class CollectUtil private constructor() {
    companion object {
        @JvmStatic
        val instance: CollectUtil by lazy(
            mode = LazyThreadSafetyMode.SYNCHRONIZED
        ) { CollectUtil() }

        @JvmName("instanceForKotlin")
        fun getInstance() = instance
    }

    // Toggles the collected state of outEntity under outKey and persists the result
    fun saveAndCancel(
        outKey: String,
        outEntity: NewsListRes
    ) {
        val collectJson =
            CollectFile.readFile(FileName.collectDir, FileName.collectext)
        // With no file or blank content, a fresh Collect is built holding just this key and
        // entity, so the first call always adds.
        if (collectJson.isNullOrBlank()) {
            val collect = Collect()
            val keySet = mutableListOf<String>()
            val mapData = hashMapOf<String, List<NewsListRes>>()
            val arrayList = arrayListOf<NewsListRes>()
            arrayList.add(addOutEntity(outKey, outEntity))
            keySet.add(outKey)
            mapData[outKey] = arrayList
            collect.saveKes = keySet
            collect.map = mapData
            val json = GsonUtil.GsonString(collect)
            CollectFile.writeFile(FileName.collectDir, FileName.collectext, json)
        } else {
            val collect = GsonUtil.GsonToBean(collectJson, Collect::class.java)
            collect?.let {
                // A size mismatch between map and key list is treated as duplicated keys. For
                // example, keys [a, b, a] with map {a, b} become [a, b].
                if (it.map.size != it.saveKes.size) {//check数据
                    it.saveKes = checkKey(it.saveKes)
                }
                val saveKeyList = it.saveKes
                // Membership is decided by the key list. A listed key with no map entry falls
                // through to the run branch and gets a new list.
                val index = saveKeyList.indexOf(outKey)
                if (index >= 0) {
                    val realKey = saveKeyList[index]
                    val valueList = it.map[realKey]
                    valueList?.let { list ->
                        if (list.size > 0) {
                            var have = false
                            val iterator = list.iterator()
                            while (iterator.hasNext()) {
                                val next = iterator.next()
                                if (TextUtils.equals(next.id, outEntity.id)) {
                                    // Removing a key's only item drops the key from both the key
                                    // list and the map, so no empty category is stored. Otherwise
                                    // only that item is removed through the iterator.
                                    if (list.size == 1) {
                                        saveKeyList.remove(outKey)
                                        it.map.remove(outKey)
                                    } else {
                                        iterator.remove()
                                    }
                                    have = true
                                    break
                                }
                            }
                            // When no stored item shares the id, the toggle adds the entity
                            // instead.
                            if (!have) {
                                list.add(addOutEntity(outKey, outEntity))
                            } else Unit
                        } else {
                            list.add(addOutEntity(outKey, outEntity))
                        }
                    } ?: run {
                        val arrayList = arrayListOf<NewsListRes>()
                        arrayList.add(addOutEntity(outKey, outEntity))
                        it.saveKes.add(outKey)
                        it.map[outKey] = arrayList
                    }
                } else {
                    val arrayList = arrayListOf<NewsListRes>()
                    arrayList.add(addOutEntity(outKey, outEntity))
                    it.saveKes.add(outKey)
                    it.map[outKey] = arrayList
                }
            }
            // The whole Collect is serialised and written back after every branch.
            val json = GsonUtil.GsonString(collect)
            CollectFile.writeFile(FileName.collectDir, FileName.collectext, json)
        }
    }

    /**
     * Changes and returns the very object passed in, so the caller's entity is also marked
     * isCollect true, with newsType set to the key.
     */
    fun addOutEntity(outKey: String, outEntity: NewsListRes): NewsListRes {
        outEntity.isCollect = true
        outEntity.newsType = outKey
        return outEntity
    }

    /**
     * Keeps the first occurrence of each key in its original order.
     */
    private fun checkKey(keyList: MutableList<String>): MutableList<String> {
        val relList = mutableListOf<String>()
        keyList.forEach {
            if (!relList.contains(it)) {
                relList.add(it)
            }
        }
        return relList
    }

    /**
     * Returns true only when the file parses, the key is listed and its list holds an item with
     * the same id. Matching is by id alone.
     */
    fun isSave(
        outKey: String,
        outEntity: NewsListRes
    ): Boolean {
        val collectJson =
            CollectFile.readFile(FileName.collectDir, FileName.collectext)
        if (collectJson.isNullOrBlank()) {
            return false
        } else {
            val collect = GsonUtil.GsonToBean(collectJson, Collect::class.java)
            collect?.let {
                val saveKeys = it.saveKes
                val index = saveKeys.indexOf(outKey)
                if (index >= 0) {
                    val realKey = saveKeys[index]
                    val valueList = it.map[realKey]
                    valueList?.let { list ->
                        list.forEach { l->
                            if (TextUtils.equals(l.id,outEntity.id)){
                                // This is a non-local return from isSave out of the inline forEach
                                // lambda, so scanning stops at the first match.
                                return true
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Returns the stored list for the key, or a new empty list when the file is empty, fails to
     * parse or lacks the key.
     */
    fun getCollectData(outKey: String): List<NewsListRes> {
        val collectJson =
            CollectFile.readFile(FileName.collectDir, FileName.collectext)
        // Only null or empty content is caught here; whitespace-only content goes on to parsing,
        // unlike in saveAndCancel.
        if (TextUtils.isEmpty(collectJson)) {
            return arrayListOf()
        }
        val collect = GsonUtil.GsonToBean(collectJson, Collect::class.java)
        collect?.let {

            val saveKeyList = it.saveKes
            val index = saveKeyList.indexOf(outKey)
            if (index >= 0) {
                return it.map[outKey] ?: arrayListOf()
            } else {
                return arrayListOf()
            }
        } ?: return arrayListOf()
    }

    /**
     * Builds (key, label) pairs in stored key order after the same deduplication as saveAndCancel.
     * The deduplicated key list is not written back to the file.
     */
    fun getCollectTabData(): List<Pair<String, String>> {
        val collectJson =
            CollectFile.readFile(FileName.collectDir, FileName.collectext)
        if (TextUtils.isEmpty(collectJson)) {
            return arrayListOf()
        }
        val collect = GsonUtil.GsonToBean(collectJson, Collect::class.java)
        collect?.let {
            if (it.map.size != it.saveKes.size) {//check数据
                it.saveKes = checkKey(it.saveKes)
            }
            val saveKeyList = it.saveKes
            val pairList = mutableListOf<Pair<String, String>>()
            for (i in saveKeyList.indices) {
                val key=saveKeyList[i]
                // A key that matches none of the six Collect constants adds no pair.
                when {
                    key == Collect.NEWS_ARTICLE-> {
                        pairList.add(Pair(key,"新闻"))
                    }
                    key == Collect.NEWS_PIC-> {
                        pairList.add(Pair(key,"图集"))
                    }
                    key == Collect.NEWS_VIDEO-> {
                        pairList.add(Pair(key,"视频"))
                    }
                    key == Collect.NEWS_OUTER_CONTENT-> {
                        pairList.add(Pair(key,"外链内容"))
                    }
                    key == Collect.NEWS_LIVE-> {
                        pairList.add(Pair(key,"直播"))
                    }
                    key == Collect.NEWS_RADIO-> {
                        pairList.add(Pair(key,"电台"))
                    }
                }
            }
            return pairList
        } ?: return arrayListOf()

    }
}
