package com.dralevel.talist;

import java.util.List;

public interface TaListView {
    void loadDataSuc(List<DynamicList.Dynamic> list);
}
