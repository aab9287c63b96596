package app.gallery.ui;

import b.m.b.c0;
import b.m.b.j0;

public class GalleryPagerAdapter extends j0 {

    public GalleryPagerAdapter(c0 fm) {
        super(fm);
    }

    /**
     * Gives titles for the two pages counted by c(); any other position gets an empty title.
     */
    @Override
    public CharSequence d(int position) {
        switch (position) {
            case 0:
                return "All Media";

            case 1:
                return "All Folders";

            default:
                return "";
        }
    }

    @Override
    public int c() {
        return 2;
    }
}
