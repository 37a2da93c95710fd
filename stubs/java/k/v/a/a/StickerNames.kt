// The obfuscated names under which the app calls the StickerView stand-in
// (stubs/java/com/xiaopo/flying/sticker): each is the same class as its real name.
package k.v.a.a

typealias j = com.xiaopo.flying.sticker.Sticker
typealias j_2 = com.xiaopo.flying.sticker.Sticker
typealias m = com.xiaopo.flying.sticker.TextSticker
typealias m_2 = com.xiaopo.flying.sticker.TextSticker
typealias e = com.xiaopo.flying.sticker.DrawableSticker
typealias b = com.xiaopo.flying.sticker.BitmapStickerIcon
typealias d = com.xiaopo.flying.sticker.DeleteIconEvent
typealias n = com.xiaopo.flying.sticker.ZoomIconEvent
typealias n_2 = com.xiaopo.flying.sticker.ZoomIconEvent
typealias g = com.xiaopo.flying.sticker.FlipHorizontallyEvent
typealias g_2 = com.xiaopo.flying.sticker.FlipHorizontallyEvent
typealias f = com.xiaopo.flying.sticker.EditTextIconEvent
typealias c = com.xiaopo.flying.sticker.ColorIconEvent
