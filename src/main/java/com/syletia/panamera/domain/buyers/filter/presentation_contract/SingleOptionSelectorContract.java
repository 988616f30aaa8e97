package com.syletia.panamera.domain.buyers.filter.presentation_contract;

import java.util.List;

import olx.com.delorean.domain.entity.OptionModel;
import olx.com.delorean.domain.entity.OptionsModel;

/** The single-option selector: shows a group's options and hands the chosen one back. */
public interface SingleOptionSelectorContract {

    interface IView {
        OptionsModel getOptionModel();

        void setUp(List<OptionModel> options);

        void setSelectionData(OptionModel optionSelected, String optionModelKey);

        void close();
    }
}
