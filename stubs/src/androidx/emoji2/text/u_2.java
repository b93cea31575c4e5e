// Stands in for emoji2's FontRequestEmojiCompatConfig: the config built on a font request metadata loader.
package androidx.emoji2.text;

public final class u_2 {
    public final t_2 metadataLoader;

    public u_2(t_2 metadataLoader) {
        this.metadataLoader = metadataLoader;
    }
}
