// Stand-in for VerticalTabLayout (not served): the parts a tab is described with (icon, badge, title).
package q.rorbin.verticaltablayout.widget;

public interface ITabView {

    /** No icon: the tabs here show text only. */
    class TabIcon {
        public static class Builder {
            public TabIcon build() {
                return new TabIcon();
            }
        }
    }

    /** No badge: the tabs here show text only. */
    class TabBadge {
        public static class Builder {
            public TabBadge build() {
                return new TabBadge();
            }
        }
    }

    class TabTitle {
        String content = "";
        int textSize = 16;
        int colorSelected = 0xFFE3353C;
        int colorNormal = 0xFF333333;

        public static class Builder {
            private final TabTitle mTitle = new TabTitle();

            public Builder setContent(String content) {
                mTitle.content = content;
                return this;
            }

            /** In sp. */
            public Builder setTextSize(int size) {
                mTitle.textSize = size;
                return this;
            }

            /** Colours for the selected and the other tabs. */
            public Builder setTextColor(int colorSelected, int colorNormal) {
                mTitle.colorSelected = colorSelected;
                mTitle.colorNormal = colorNormal;
                return this;
            }

            public TabTitle build() {
                return mTitle;
            }
        }
    }
}
