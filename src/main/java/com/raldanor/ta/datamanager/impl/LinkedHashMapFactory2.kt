/*
 * Holds a lambda returning a new empty LinkedHashMap on each call.
 */
package com.raldanor.ta.datamanager.impl

private val createLinkedHashMap = {
    LinkedHashMap<Any, Any>()
}
