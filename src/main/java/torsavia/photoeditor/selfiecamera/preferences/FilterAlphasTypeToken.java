/*
 * Carries the HashMap<String, Float> type to Gson for decoding stored filter alphas.
 */
package torsavia.photoeditor.selfiecamera.preferences;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

final class FilterAlphasTypeToken extends TypeToken<HashMap<String, Float>> {
}
