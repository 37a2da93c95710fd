/* Stand-in for the native libraries the app loads (advance-native-lib, trinity, c++_shared, marsxlog): an empty library so that System.loadLibrary succeeds. */
int stand_in_native_library;
