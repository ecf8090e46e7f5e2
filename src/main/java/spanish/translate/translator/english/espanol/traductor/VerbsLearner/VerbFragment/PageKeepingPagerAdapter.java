package spanish.translate.translator.english.espanol.traductor.VerbsLearner.VerbFragment;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Keeps the pages it creates, so the fragment of a tab can be handed on by its position.
 */
abstract class PageKeepingPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {
    private final SparseArray<T> fragments = new SparseArray<>();

    PageKeepingPagerAdapter(FragmentManager fragmentManager) {
        // Pages off screen are held at STARTED; only the page on screen is resumed.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(ViewGroup container, int position) {
        // Also called for pages the fragment manager restored, so those are kept as well.
        T fragment = (T) super.instantiateItem(container, position);
        // The same position put again replaces the earlier fragment.
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Drops the page once the pager releases it, so getFragment returns null, never a detached
        // fragment.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Null for any position that is not instantiated now.
     */
    T getFragment(int position) {
        return fragments.get(position);
    }
}
