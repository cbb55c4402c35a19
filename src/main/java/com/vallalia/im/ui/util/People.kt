package com.vallalia.im.ui.util

data class People(
    val props: Map<String, Any?>
) {
    /**
     * Delegated to the map; reading a key missing from props throws NoSuchElementException.
     */
    val name: String by props
    val age: Long by props
    val sex: String by props

    fun toJson(): Map<String, Any?> {
        return props
    }
}
