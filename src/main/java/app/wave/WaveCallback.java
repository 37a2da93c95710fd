/*
 * Empty interface in the wave package; it declares no methods at all.
 */
package app.wave;

public interface WaveCallback {
}
