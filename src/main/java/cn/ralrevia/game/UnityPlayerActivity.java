/*
 * Activity entry point; all behaviour comes from UnityPlayerNativeActivity unchanged.
 */
package cn.ralrevia.game;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {
}
