// Other names of the StickerView stand-in's types (stubs/java/com/xiaopo/flying/sticker), as the
// cake editor types its fields: CakeItem is Sticker, FrameSource DrawableSticker, ItemListener TextSticker.
package com.visual.editor.model

typealias CakeItem = com.xiaopo.flying.sticker.Sticker
typealias FrameSource = com.xiaopo.flying.sticker.DrawableSticker
typealias ItemListener = com.xiaopo.flying.sticker.TextSticker
