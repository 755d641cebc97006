/*
 * Stand-in for vimeoextractor's OnVimeoExtractionListener (AndroidVimeoExtractor), which no
 * registry serves.
 */
package vimeoextractor;

public interface OnVimeoExtractionListener {
    void onSuccess(VimeoVideo video);

    void onFailure(Throwable throwable);
}
