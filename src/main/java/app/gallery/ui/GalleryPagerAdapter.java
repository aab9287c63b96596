package app.gallery.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.media.ui.AlbumFragment;
import app.media.ui.VideoFilesFragment;

public class GalleryPagerAdapter extends FragmentPagerAdapter {

    public GalleryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Gives titles for the two pages counted by getCount(); any other position gets an empty title.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "All Folders";

            case 1:
                return "All Media";

            default:
                return "";
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    /**
     * Page 0 lists the folders; page 1 lists every video, as a VideoFilesFragment without arguments.
     */
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new AlbumFragment();
        }
        return new VideoFilesFragment();
    }
}
