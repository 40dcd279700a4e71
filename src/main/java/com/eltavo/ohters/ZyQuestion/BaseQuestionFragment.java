/*
 * Empty Fragment base class that SingleChoiceFragment extends without adding behaviour.
 */
package com.eltavo.ohters.ZyQuestion;

import androidx.fragment.app.Fragment;

public class BaseQuestionFragment extends Fragment {
}
