/*
 * Holds export settings for one output path: video size, frame rate and bit rate, audio sample
 * rate, channels and bit rate, speed, audio and video switches, and a tag. Every field is public
 * and mutable, so the setters are not the only way to change them.
 */
package app.editor.api;

import kotlin.jvm.internal.Intrinsics;

public final class VideoConfig {
  /**
   * audioBitRate, bitRate, channelCount and sampleRate have no setters, so only a direct field
   * write changes them after construction.
   */
  public int audioBitRate;
  
  /**
   * The constructor never sets speed, so it stays 0.0f until setSpeed or a direct write.
   */
  public float speed;
  
  public int bitRate;
  
  public int channelCount;
  
  public boolean enableAudio;
  
  public boolean enableVideo;
  
  public int frameRate;
  
  public int height;
  
  public final String path;
  
  public int sampleRate;
  
  public String tag;
  
  public int width;
  
  public VideoConfig(String path) {
    // A null path throws here before any field is set, so the final path is never null.
    Intrinsics.checkParameterIsNotNull(path, "path");
    this.path = path;
    // Defaults are 544 by 960 at 25 frames per second, bitRate 2000, one audio channel at 44100
    // with audioBitRate 128, both tracks enabled, and an empty tag.
    this.width = 544;
    this.height = 960;
    this.frameRate = 25;
    this.bitRate = 2000;
    this.sampleRate = 44100;
    this.channelCount = 1;
    this.audioBitRate = 128;
    this.enableAudio = true;
    this.enableVideo = true;
    this.tag = "";
  }
  
  public final int getAudioBitRate() {
    return this.audioBitRate;
  }
  
  public final int getBitRate() {
    return this.bitRate;
  }
  
  public final int getChannelCount() {
    return this.channelCount;
  }
  
  public final boolean getEnableAudio() {
    return this.enableAudio;
  }
  
  public final boolean getEnableVideo() {
    return this.enableVideo;
  }
  
  public final int getFrameRate() {
    return this.frameRate;
  }
  
  public final int getHeight() {
    return this.height;
  }
  
  public final String getPath() {
    return this.path;
  }
  
  public final int getSampleRate() {
    return this.sampleRate;
  }
  
  public final float getSpeed() {
    return this.speed;
  }
  
  public final String getTag() {
    return this.tag;
  }
  
  public final int getWidth() {
    return this.width;
  }
  
  public final void setEnableAudio(boolean enableAudio) {
    this.enableAudio = enableAudio;
  }
  
  public final void setEnableVideo(boolean enableVideo) {
    this.enableVideo = enableVideo;
  }
  
  public final void setFrameRate(int frameRate) {
    this.frameRate = frameRate;
  }
  
  public final void setHeight(int height) {
    this.height = height;
  }
  
  public final void setSpeed(float speed) {
    this.speed = speed;
  }
  
  public final void setTag(String tag) {
    // Rejecting null keeps tag non-null, as the constructor leaves it.
    Intrinsics.checkParameterIsNotNull(tag, "<set-?>");
    this.tag = tag;
  }
  
  public final void setWidth(int width) {
    this.width = width;
  }
}
