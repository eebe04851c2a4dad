/*
 * Stand-in for libsqlcipher.so on the JVM host: an empty library, so that the app's own
 * System.loadLibrary("sqlcipher") succeeds. The database itself is opened by the
 * SupportOpenHelperFactory stand-in beside this folder.
 */
