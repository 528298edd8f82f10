// Stand-in for the reader host app's window (the host is not part of this project): it holds the
// reading page and opens the plug-in's fragments by their plugin URL.
package com.torbedor.iReader.plugin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class HostActivity extends FragmentActivity {

    static final String PLUGIN_URL = "plugin://pluginwebdiff_social/";
    private static final String[] PLUGIN_PACKAGES = {"", "settings.", "create.", "detail.", "list."};

    /**
     * The host's reading page, the fragment it hands to the plug-in's loadPage.
     */
    public static class ReadingPage extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView page = new TextView(inflater.getContext());
            page.setText("……");
            return page;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ReadingPage()).commit();
        }
    }

    void openFragment(String name, Bundle arguments) {
        Fragment fragment = null;
        for (String pluginPackage : PLUGIN_PACKAGES) {
            try {
                fragment = (Fragment) Class.forName("com.torbedor.iReader.plugin_social.modules.driftbottle." + pluginPackage + name).newInstance();
                break;
            } catch (ClassNotFoundException e) {
                // not in this package
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (fragment == null) {
            throw new IllegalArgumentException("no plug-in fragment " + name);
        }
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).addToBackStack(name).commit();
    }
}
