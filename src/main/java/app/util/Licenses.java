package app.util;

import java.util.Arrays;
import java.util.List;

/**
 * The licences of the libraries the app ships, one HTML entry each (shown by LicenseDialog).
 */
public class Licenses {
    private static final String APACHE_2 = "<a href=\"https://www.apache.org/licenses/LICENSE-2.0\">Apache License 2.0</a>";
    private static final String MIT = "<a href=\"https://opensource.org/licenses/MIT\">MIT License</a>";

    public static List<String> getLicenses() {
        return Arrays.asList(
                "<b>RxJava</b>\nCopyright (c) 2016-present, RxJava Contributors.\n" + APACHE_2,
                "<b>RxAndroid</b>\nCopyright 2015 The RxAndroid authors\n" + APACHE_2,
                "<b>EventBus</b>\nCopyright (C) 2012-2020 Markus Junginger, greenrobot\n" + APACHE_2,
                "<b>Glide</b>\nCopyright 2014 Google, Inc. All rights reserved.\n"
                        + "<a href=\"https://github.com/bumptech/glide/blob/master/LICENSE\">BSD, part MIT and Apache 2.0</a>",
                "<b>android-gif-drawable</b>\nCopyright (c) 2013 - present Karol Wr\u00f3tniak, Droids on Roids LLC\n" + MIT,
                "<b>Android Support Library</b>\nCopyright (C) The Android Open Source Project\n" + APACHE_2);
    }
}
