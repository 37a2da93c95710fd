package com.veldara.photo.birthday.cake.quotes.frame.editor.database

/** The stories' name for the one rewarded-unlock store. */
typealias StoryAdDatabase = app.database.AdInitializer
