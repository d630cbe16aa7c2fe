package com.arcsoft.lecam.amba.setting;
