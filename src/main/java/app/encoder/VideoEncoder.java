/*
 * Wraps an H.264 MediaCodec encoder that takes frames through an input Surface and copies the
 * encoded output into caller arrays. The order of use is initEncoder, drawing into
 * getInputSurface(), polling readEncodedFrame, then signalEndOfInputStream and release.
 * readEncodedFrame drops frames timed before the last one it returned. For frames that open with a
 * sequence parameter set, it keeps only the IDR slice onward, using findNalUnitStart and
 * stripStartCode.
 */
package app.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.tencent.mars.xlog.Log;

import java.nio.ByteBuffer;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class VideoEncoder {
  public static final byte[] NAL_START_CODE = new byte[] { 0, 0, 0, 1 };
  
  public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
  
  public MediaCodec encoder;
  
  public Surface inputSurface;
  
  /**
   * The latest presentation time that readEncodedFrame has accepted; release resets it to zero.
   */
  public long lastPresentationTimeUs;
  
  // Returns the index just past the next 00 00 01 start code, or data.length if there is none.
  public final int findNalUnitStart(byte[] data, int offset) {
    // Example: for 00 00 00 01 65 searched from offset 0, offsets 0 to 2 fail, and offset 3 holds
    // 1 with two zeros before it, so 4 is returned. An offset already at or past the end comes
    // back unchanged.
    while (true) {
      if (offset < data.length) {
        int next = offset + 1;
        if (!isFourthStartByte(data[offset]) || next < 3 || 
          !isZeroByte(data[next - 3]) || !isZeroByte(data[next - 2])) {
          offset = next;
          continue;
        } 
        return next;
      } 
      return offset;
    } 
  }
  
  public final boolean isFourthStartByte(int value) {
    return (value == 1);
  }
  
  public final boolean isZeroByte(int value) {
    boolean result;
    if (value == 0) {
      result = true;
    } else {
      result = false;
    } 
    return result;
  }
  
  // Copies everything from the first IDR slice (NAL type 5) on, behind a fresh start code.
  public final byte[] stripStartCode(byte[] data) {
    int offset = 0;
    while (true) {
      int start = findNalUnitStart(data, offset);
      // The low five bits of the byte after a start code give the NAL type. Example: 30 bytes
      // whose IDR start code ends at index 20 yield 4 + 10 = 14 bytes. With no type 5 unit, the
      // input array itself is returned.
      if (start < data.length && (byte)(data[start] & 0x1F) == 5) {
        int length = data.length - start + 4;
        byte[] frame = new byte[length];
        System.arraycopy(NAL_START_CODE, 0, frame, 0, 4);
        System.arraycopy(data, start, frame, 4, length - 4);
        return frame;
      } 
      if (start >= data.length)
        return data; 
      // start lies past the matched 01 byte, so the next search cannot find the same start code
      // again.
      offset = start;
    } 
  }
  
  public final Surface getInputSurface() {
    return this.inputSurface;
  }
  
  public final long getLastPresentationTimeUs() {
    return this.lastPresentationTimeUs;
  }
  
  public final int initEncoder(int width, int height, int bitRate, int frameRate) {
    // Non-positive values are logged and rejected before any codec is created.
    if (width <= 0 || height <= 0 || bitRate <= 0 || frameRate <= 0) {
      Log.d("trinity", "width: " + width + " height: " + height + ", bitRate: " + bitRate + " frameRate: " + frameRate);
      return -1;
    } 
    MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", width, height);
    Intrinsics.checkExpressionValueIsNotNull(mediaFormat, "MediaFormat.createVideoF\u2026MIME_TYPE, width, height)");
    mediaFormat.setInteger("color-format", 2130708361);
    mediaFormat.setInteger("bitrate", bitRate);
    mediaFormat.setInteger("frame-rate", frameRate);
    mediaFormat.setInteger("i-frame-interval", 1);
    try {
      this.encoder = MediaCodec.createEncoderByType("video/avc");
      if (this.encoder != null) {
        MediaCodec mediaCodec = this.encoder;
        if (mediaCodec != null)
          mediaCodec.configure(mediaFormat, null, null, 1); 
      } 
      // MediaCodec needs createInputSurface after configure and before start, so this order must
      // stay.
      MediaCodec surfaceCodec = this.encoder;
      this.inputSurface = (surfaceCodec != null) ? surfaceCodec.createInputSurface() : null;
      MediaCodec startCodec = this.encoder;
      if (startCodec != null)
        startCodec.start(); 
      return 0;
    } catch (Exception exception) {
      exception.printStackTrace();
      Log.d("trinity", exception.getMessage());
      return -1;
    } 
  }
  
  public final int readEncodedFrame(byte[] data) {
    Intrinsics.checkParameterIsNotNull(data, "data");
    MediaCodec mediaCodec = this.encoder;
    int size = 0;
    if (mediaCodec == null)
      return 0; 
    ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();
    if (outputBuffers == null)
      return 0; 
    Intrinsics.checkExpressionValueIsNotNull(outputBuffers, "mEncoder?.outputBuffers ?: return 0");
    mediaCodec = this.encoder;
    if (mediaCodec == null)
      return size; 
    // Waits up to 5 ms. A negative index, meaning no buffer is ready or a status has changed,
    // leaves size at 0.
    int outputIndex = mediaCodec.dequeueOutputBuffer(this.bufferInfo, 5000L);
    if (outputIndex >= 0) {
      ByteBuffer byteBuffer = outputBuffers[outputIndex];
      MediaCodec.BufferInfo info = this.bufferInfo;
      // With flag 0x2 and data present, the bytes are copied out and info.size is zeroed, so the
      // timestamp branch below is skipped and these bytes are returned as they are.
      if ((info.flags & 0x2) != 0 && info.size != 0) {
        byteBuffer.position(info.offset);
        byteBuffer.limit(info.offset + info.size);
        size = info.size;
        byteBuffer.get(data, 0, size);
        info.size = 0;
      } else {
        size = 0;
      } 
      // A frame timed before the last accepted one is dropped and 0 is returned. data must hold at
      // least info.size bytes.
      if (info.presentationTimeUs >= this.lastPresentationTimeUs && info.size != 0) {
        byteBuffer.position(info.offset);
        byteBuffer.limit(info.offset + info.size);
        this.lastPresentationTimeUs = info.presentationTimeUs;
        size = info.size;
        byteBuffer.get(data, 0, size);
        // Assuming the frame starts with a four-byte start code, index 4 is the NAL header. Type 7
        // is a sequence parameter set, so the bytes before the IDR slice are cut and size shrinks
        // to match.
        if ((byte)(data[4] & 0x1F) == 7) {
          byte[] frame = stripStartCode(Arrays.copyOf(data, size));
          System.arraycopy(frame, 0, data, 0, frame.length);
          size = frame.length;
        } 
      } 
      MediaCodec releaseCodec = this.encoder;
      if (releaseCodec != null)
        releaseCodec.releaseOutputBuffer(outputIndex, false); 
      // Flag 0x4 returns -1 once the buffer is released, even if bytes were copied into data.
      if ((info.flags & 0x4) != 0)
        return -1; 
    } 
    return size;
  }
  
  public final void release() {
    this.lastPresentationTimeUs = 0L;
    MediaCodec mediaCodec = this.encoder;
    if (mediaCodec != null)
      mediaCodec.stop(); 
    if (mediaCodec != null)
      mediaCodec.release(); 
    this.encoder = null;
  }
  
  public final void signalEndOfInputStream() {
    MediaCodec mediaCodec = this.encoder;
    if (mediaCodec != null)
      mediaCodec.signalEndOfInputStream(); 
  }
}
