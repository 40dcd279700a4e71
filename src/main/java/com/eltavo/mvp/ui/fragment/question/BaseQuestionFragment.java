/*
 * Empty Fragment subclass used as the common base type of the question fragments.
 */
package com.eltavo.mvp.ui.fragment.question;

import androidx.fragment.app.Fragment;

public class BaseQuestionFragment extends Fragment {
}
