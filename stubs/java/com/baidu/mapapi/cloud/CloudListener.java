// Stand-in for the Baidu map SDK's CloudListener (com.baidu.mapapi.cloud): receives cloud search,
// detail search and cloud reverse-geocode answers.
package com.baidu.mapapi.cloud;

public interface CloudListener {
    void onGetSearchResult(CloudSearchResult result, int status);

    void onGetDetailSearchResult(DetailSearchResult result, int status);

    void onGetCloudRgcResult(CloudRgcResult result, int status);
}
