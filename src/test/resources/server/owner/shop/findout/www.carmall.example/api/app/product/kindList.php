[{"catid":45,"text":"车载电器"},{"catid":46,"text":"行车记录仪"},{"catid":47,"text":"车载充电器"}]
