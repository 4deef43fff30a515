// Stand-in for the Tencent search SDK SearchParam: a keyword inside a city (Region) or around a point (Nearby).
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class SearchParam {
    public String keyword;
    public Boundary boundary;

    public SearchParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SearchParam boundary(Boundary boundary) {
        this.boundary = boundary;
        return this;
    }

    /**
     * Ignored here, as is page_size; the Tencent SDK sends both as paging for the search.
     */
    public SearchParam page_index(int pageIndex) {
        return this;
    }

    public SearchParam page_size(int pageSize) {
        return this;
    }

    public interface Boundary {
    }

    public static class Region implements Boundary {
        public String city;

        public Region poi(String city) {
            this.city = city;
            return this;
        }
    }

    public static class Nearby implements Boundary {
        public Location point;

        public Nearby point(Location point) {
            this.point = point;
            return this;
        }

        public Nearby r(int radius) {
            return this;
        }
    }
}
