/*
 * Callback that does nothing, passed as the empty-result case.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

object BDayCakeResultEmptyCallback : () -> Unit {
	override fun invoke() = Unit
}
