package co.kr.solrirex.nesuyoram;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
