[{"catid":176,"text":"修理厂","thumb":""},{"catid":177,"text":"美容店","thumb":""}]
