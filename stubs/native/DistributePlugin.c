/* Stand-in for the game's native library libDistributePlugin.so: empty, so that
   System.loadLibrary("DistributePlugin") succeeds; the app's Java code declares no native methods. */
