// Stand-in for the VK SDK's UserId (no registry serves the VK SDK): a user id, sent as a bare number.
package com.vk.dto.common.id

import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

@JsonAdapter(UserId.GsonAdapter::class)
data class UserId(val value: Long) {

    class GsonAdapter : TypeAdapter<UserId>() {
        override fun write(out: JsonWriter, id: UserId?) {
            if (id == null) out.nullValue() else out.value(id.value)
        }

        override fun read(reader: JsonReader): UserId = UserId(reader.nextLong())
    }
}
