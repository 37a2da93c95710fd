package com.veldara.photo.birthday.cake.quotes.frame.editor.utility

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Runs block on the main thread. */
fun mainScope(block: () -> Unit) {
    CoroutineScope(Dispatchers.Main).launch { block() }
}
