/*
 * Factory lambda that returns a new, empty, insertion-ordered LinkedHashMap<Any, Any> on each
 * call.
 */
package com.raldanor.ta.datamanager.impl

private val LinkedHashMapFactory = { LinkedHashMap<Any, Any>() }
