/*
 * Holds a sound setting's key and the chosen sound URI, which may be null.
 */
package sound

data class SoundArgs(val soundKey: String, val selectedSoundUri: String?)
