package com.veldara.photo.birthday.cake.quotes.frame.editor.utility

/**
 * How many rewarded ads unlock an item of this coin price: one per started 10 coins, at least
 * one (items of 50 coins and more are unlocked only by PRO).
 */
fun pageCountFor(coins: Int): Int = maxOf(1, (coins + 9) / 10)
