{"body":1,"msg":"http://img.vehicleapp.example/avatar/7.png"}
