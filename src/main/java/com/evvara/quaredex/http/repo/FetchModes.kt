package com.evvara.quaredex.http.repo
